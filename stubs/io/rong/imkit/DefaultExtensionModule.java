/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.DefaultExtensionModule, registered by
 * RongIM.init. The stand-in has no media plugins (image, file, location), so it offers none.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }
}
