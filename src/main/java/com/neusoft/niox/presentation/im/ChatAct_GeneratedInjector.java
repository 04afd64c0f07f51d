/*
 * Declares injectChatAct, the method a component implements to inject a ChatAct.
 */
package com.neusoft.niox.presentation.im;

public interface ChatAct_GeneratedInjector {
  void injectChatAct(ChatAct chatAct);
}
