// Stand-in for the v1_9_R1 chat component and its JSON serializer.
package net.minecraft.server.v1_9_R1;

import stubs.Component;

public class IChatBaseComponent extends Component {

    IChatBaseComponent(String json) {
        super(json);
    }

    public static class ChatSerializer {

        public static IChatBaseComponent a(String json) {
            return new IChatBaseComponent(json);
        }
    }
}
