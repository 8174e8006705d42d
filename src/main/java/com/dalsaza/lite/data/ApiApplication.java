package com.dalsaza.lite.data;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Image;

import org.json.JSONObject;

/**
 * A mini app of the apps catalogue: id, title, icon sizes and the track code of its listing.
 */
public class ApiApplication extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<ApiApplication> CREATOR = new Serializer.Creator<ApiApplication>() {
        @Override
        public ApiApplication createFromSerializer(Serializer s) {
            ApiApplication app = new ApiApplication();
            app.id = s.readInt();
            app.title = s.readString();
            app.icon = s.readStreamParcelable(Image.class.getClassLoader());
            app.trackCode = s.readString();
            app.type = s.readString();
            return app;
        }

        @Override
        public ApiApplication[] newArray(int size) {
            return new ApiApplication[size];
        }
    };

    public int id;
    public String title;
    public Image icon;
    public String trackCode;
    /** "html5_game" for a game the app runs itself (HtmlGameFragment). */
    public String type;

    private ApiApplication() {
    }

    /** Reads an app object: id, title, icons ({url, width, height} array), track_code, type. */
    public ApiApplication(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        icon = new Image(json.optJSONArray("icons"));
        trackCode = json.optString("track_code", null);
        type = json.optString("type", null);
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(title);
        s.writeStreamParcelable(icon);
        s.writeString(trackCode);
        s.writeString(type);
    }
}
