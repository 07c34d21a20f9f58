/*
 * Extends the kit's default chat extension by appending the quick reply and lawyer card plugins to
 * the default plugin list for every conversation type.
 */
package com.ixvorix.lawyer.im.module;

import com.ixvorix.lawyer.im.plugin.LawyerCardPlugin;
import com.ixvorix.lawyer.im.plugin.QuickReplyPlugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 律师端聊天扩展：默认插件之外加上快捷回复和律师名片
 */
public class LawyerExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        // Both are shared singletons, so every conversation's panel holds the same plugin objects.
        pluginModules.add(QuickReplyPlugin.getInstance());
        pluginModules.add(LawyerCardPlugin.getInstance());
        return pluginModules;
    }
}
