// Stand-in for Minecraft's chat component, which each version's IChatBaseComponent extends: the
// JSON is parsed with Gson, as the server does, so broken JSON fails here as it would there.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class Component {

    private final String text;

    protected Component(String json) {
        // Only the top-level text is kept; Minecraft also shows extra parts, which this stub
        // drops.
        text = new Gson().fromJson(json, JsonObject.class).get("text").getAsString();
    }

    @Override
    public String toString() {
        return text;
    }
}
