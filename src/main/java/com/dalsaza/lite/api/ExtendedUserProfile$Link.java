/*
 * Carries the four strings of a link (url, title, subtitle, description) through the app's
 * Serializer. The reading constructor and serializeTo must keep the same field order, because the
 * fields are read back by position. CREATOR rebuilds instances and arrays for the Serializer.
 */
package com.dalsaza.lite.api;

import com.vk.core.serialize.Serializer;

class Link extends Serializer.StreamParcelableAdapter
{
    /**
     * Entry point the Serializer uses to rebuild links; both array methods return arrays of the
     * given size with null slots.
     */
    public static final Serializer.Creator<Link> CREATOR = new Serializer.Creator()
    {
        public Link create(Serializer serializer)
        {
            return new Link(serializer);
        }

        public Link[] createArray(int size)
        {
            return new Link[size];
        }

        @Override
        public Object createFromSerializer(Serializer serializer)
        {
            return create(serializer);
        }

        public Object[] newArray(int size)
        {
            return createArray(size);
        }
    };
    public String description;
    public String subtitle;
    public String title;
    public String url;

    public Link() {}

    /**
     * Reads in the order url, title, subtitle, description, matching serializeTo; swapping any two
     * lines would swap field values after a round trip.
     */
    protected Link(Serializer serializer)
    {
        this.url = serializer.readString();
        this.title = serializer.readString();
        this.subtitle = serializer.readString();
        this.description = serializer.readString();
    }

    @Override
    public void serializeTo(Serializer serializer)
    {
        serializer.writeString(this.url);
        serializer.writeString(this.title);
        serializer.writeString(this.subtitle);
        serializer.writeString(this.description);
    }
}
