package com.ixvorix.lawyer.im.module;

import io.rong.imkit.DefaultExtensionModule;

/**
 * 用户端聊天扩展：只用默认插件（替换掉律师端注册的扩展）
 */
public class UserExtensionModule extends DefaultExtensionModule {
}
