package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: the podcast requests beyond those in {@link ModelsMethods}
 * (pages of an owner's episodes, removing an episode's bookmark), answered from {@link ModelsData};
 * joining the community that owns a podcast is {@link PollsArticlesMethods}' groups.join.
 */
public class MusicMethods implements ApiMethods {

    @Override
    public void register(Map<String, Handler> m) {
        m.put("podcasts.getEpisodes", call -> {
            int ownerId = intRequired(call, "owner_id");
            List<JSONObject> episodes = new ArrayList<>();
            for (JSONObject episode : data(call).episodes) {
                if (episode.optInt("owner_id") == ownerId) {
                    episodes.add(episode);
                }
            }
            int offset = call.intParam("offset", 0);
            int count = call.intParam("count", 100);
            JSONArray items = new JSONArray();
            for (int i = Math.max(offset, 0); i < episodes.size() && i < offset + count; i++) {
                items.put(episodes.get(i));
            }
            return new JSONObject().put("count", episodes.size()).put("items", items);
        });
        m.put("fave.removePodcastEpisode", call -> {
            Set<String> faves = ModelsData.setOf(data(call).faves, call.user().id);
            return faves.remove("podcast " + intRequired(call, "owner_id") + "_" + intRequired(call, "episode_id")) ? 1 : 0;
        });
    }

    private static ModelsData data(ApiCall call) {
        return call.store.area(ModelsData.class);
    }

    private static int intRequired(ApiCall call, String name) {
        try {
            return Integer.parseInt(call.require(name));
        } catch (NumberFormatException e) {
            throw ApiError.param(name);
        }
    }
}
