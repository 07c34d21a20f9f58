/*
 * Builds on the Rong IM conversation screen by looking up its input bar's voice, plus, emoticon,
 * send and text views once the parent has inflated the layout. It hides the voice toggle and
 * starts with all input locked. Callers then unlock input with setClickable or setLimitClickable
 * and change the text prompt with setHint. These methods dereference the fields, so they must only
 * be called after onCreateView has run.
 */
package com.ixvorix.lawyer.ui.fragment.user.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvorix.lawyer.R;

import io.rong.imkit.fragment.ConversationFragment;

public class UserConversationFragment extends ConversationFragment {
    private ImageView mUVoiceToggle;
    private ImageView mUPluginToggle;
    private ImageView mUEmoticonToggle;
    private FrameLayout mUSendToggleFixed;
    private EditText mUEditTextFixed;


    public UserConversationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the whole conversation layout, and the lookups below rely on it
        // containing these rc_ ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mUVoiceToggle = (ImageView) view.findViewById(R.id.rc_voice_toggle);
        mUPluginToggle = (ImageView) view.findViewById(R.id.rc_plugin_toggle);//+号
        mUEditTextFixed = (EditText) view.findViewById(R.id.rc_edit_text);
        mUEmoticonToggle = (ImageView) view.findViewById(R.id.rc_emoticon_toggle);
        mUSendToggleFixed = (FrameLayout) view.findViewById(R.id.rc_send_toggle);

        mUVoiceToggle.setVisibility(View.GONE);
        // Starts locked: every toggle ignores taps and the text field is disabled until a caller
        // unlocks it.
        setClickable(false, false);
        return view;
    }


    /**
     * Same as setClickable except that the voice toggle is not touched, so it keeps whatever state
     * it was given earlier.
     */
    public void setLimitClickable(boolean clickable, boolean editextclickable){
        mUPluginToggle.setClickable(clickable);
        mUEmoticonToggle.setClickable(clickable);
        mUSendToggleFixed.setClickable(clickable);
        // The text field uses setEnabled rather than setClickable, because a disabled EditText
        // also refuses focus and typing.
        mUEditTextFixed.setEnabled(editextclickable);
    }


    public void setClickable(boolean clickable, boolean editextclickable){
        mUVoiceToggle.setClickable(clickable);
        mUPluginToggle.setClickable(clickable);
        mUEmoticonToggle.setClickable(clickable);
        mUSendToggleFixed.setClickable(clickable);
        mUEditTextFixed.setEnabled(editextclickable);
    }


    public void setHint(String text){
        mUEditTextFixed.setHint(text);
    }
}
