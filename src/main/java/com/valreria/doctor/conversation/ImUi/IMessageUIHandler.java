/*
 * Per-message UI contract: createView builds a view, createViewHolder binds a holder to that view,
 * and handleMessage or showMenu then act on the message.
 */
package com.valreria.doctor.conversation.ImUi;

import android.view.View;

import com.valreria.doctor.im.ImMessage;

public interface IMessageUIHandler {

    View createView(ImMessage message);

    BaseMessageViewHolder createViewHolder(ImMessage message, View view);

    void handleMessage(ImMessage msg);

    void showMenu(ImMessage msg);

}
