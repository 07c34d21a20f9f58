/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.IExtensionModule, a set of input-bar plugins.
 */
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
