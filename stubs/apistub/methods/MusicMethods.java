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
 * (pages of an owner's episodes, removing an episode's bookmark) and joining the community that
 * owns a podcast, answered from {@link ModelsData}.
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
        m.put("groups.join", call -> {
            int groupId = intRequired(call, "group_id");
            if (!data(call).groups.containsKey(groupId)) {
                throw new ApiError(125, "Invalid group id");
            }
            ModelsData.setOf(data(call).members, groupId).add(call.user().id);
            return 1;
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
