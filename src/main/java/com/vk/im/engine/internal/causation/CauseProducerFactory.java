/*
 * Builds a CauseProducer from any origin object, keying it on the origin's string form and a
 * params hash. It also combines the origin's string hash, class hash and own hashCode into a
 * second hash. The one-argument and masked overloads both funnel into the two-argument form, which
 * passes a params hash of 7 when no explicit one is given.
 */
package com.vk.im.engine.internal.causation;

public final class CauseProducerFactory {
    public static final CauseProducerFactory INSTANCE = new CauseProducerFactory();

    private CauseProducerFactory() {
    }

    public static final CauseProducer create(Object cause) {
        return create(cause, 0, 2, (Object)null);
    }

    // Default-argument variant: bit 2 of the mask selects the default paramsHash of 7.
    public static CauseProducer create(Object origin, int paramsHash, int mask, Object unused) {
        if ((mask & 2) != 0) {
            paramsHash = 7;
        }

        return create(origin, paramsHash);
    }

    public static final CauseProducer create(Object origin, int paramsHash) {
        Class originClazz = CauseProducerUtils.classOf(origin);
        String originAsString = String.valueOf(origin);
        // A null origin contributes 0 here. String.valueOf still gives a non-null string for the
        // key, so neither the key nor the string hash throws on null.
        int originHash = origin != null ? origin.hashCode() : 0;
        return new CauseProducer(CauseProducerUtils.buildKey(originAsString, paramsHash), originAsString.hashCode() + originClazz.hashCode() * 31 + originHash * 31, originAsString, CauseProducerUtils.newContext(), origin);
    }
}
