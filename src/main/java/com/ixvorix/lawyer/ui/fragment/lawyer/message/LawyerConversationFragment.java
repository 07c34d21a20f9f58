/*
 * Extends the IM kit's conversation screen; once the base class has built its view, it finds the
 * voice, plugin, emoticon and send controls and the text input, then locks them. Callers can
 * unlock them with setClickable or change the input's placeholder with setHint; both use fields
 * filled in onCreateView, so calling them before the view exists would hit null fields.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvorix.lawyer.R;

import io.rong.imkit.fragment.ConversationFragment;

public class LawyerConversationFragment extends ConversationFragment{

    private ImageView rc_voice_toggle;
    private ImageView rc_plugin_toggle;
    private EditText rc_edit_text;
    private ImageView rc_emoticon_toggle;
    private FrameLayout rc_send_toggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view must be inflated first, because the controls are looked up inside it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rc_voice_toggle = (ImageView) view.findViewById(R.id.rc_voice_toggle);
        rc_plugin_toggle = (ImageView) view.findViewById(R.id.rc_plugin_toggle);
        rc_edit_text = (EditText) view.findViewById(R.id.rc_edit_text);
        rc_emoticon_toggle = (ImageView) view.findViewById(R.id.rc_emoticon_toggle);
        rc_send_toggle = (FrameLayout) view.findViewById(R.id.rc_send_toggle);

        // Input starts locked until setClickable(true) is called.
        setClickable(false);
        return view;
    }

    public void setClickable(boolean clickable) {
        this.rc_voice_toggle.setClickable(clickable);
        this.rc_plugin_toggle.setClickable(clickable);
        this.rc_emoticon_toggle.setClickable(clickable);
        this.rc_send_toggle.setClickable(clickable);
        // The text field is disabled rather than made non-clickable, so passing false also stops
        // typing, not just taps.
        this.rc_edit_text.setEnabled(clickable);
    }

    public void setHint(String hint) {
        this.rc_edit_text.setHint(hint);
    }
}
