package ru.pelraro.voip2;

/**
 * Holds the engine's creation error, thrown when its library cannot be loaded.
 */
public class VoipException2 {
    public static class CreateError extends Voip2.VoipException {
        public CreateError(String message) {
            super(message);
        }
    }

}
