/*
 * Runs the invite tab through the base fragment's order: init creates the presenter, bindView
 * finds the views, and bindData wires the invite and rules taps and asks for the share content.
 * The presenter answers through the InviteView callbacks, which check destroy first, so an answer
 * arriving after the view is gone changes nothing. Content answers fill the texts and keep the
 * data in content, which share and showRules read when tapped. Count answers fill the two totals,
 * and every failure shows the same network error toast.
 */
package com.android.gift.ui.invite.tab;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.gift.ui.base.BaseFragment;
import com.cash.moneywallet.R;

import app.invite.friend.callback.InviteFriendActions;
import app.invite.friend.callback.InvitePresenterImpl;
import app.invite.friend.model.InviteFriendContentData;
import app.invite.friend.view.InviteView;

/**
 * The invite tab: the user's invite code, the share text and link, the friends invited in total
 * and today, and the rules (the limit rules once the friends limit is reached). The counts are
 * asked again whenever the tab comes back into view.
 */
public final class InviteFragment extends BaseFragment implements InviteView {
    public TextView txtTopic;
    public TextView txtOutline;
    public TextView txtCode;
    public TextView txtTotal;
    public TextView txtToday;
    public TextView txtShareWords;
    public TextView txtLink;
    public TextView txtRules;
    public Button btnInvite;
    public InviteFriendActions presenter;
    /** The last share info; the invite button and the rules control are enabled once it arrives. */
    public InviteFriendContentData content;

    @Override
    public int layoutResId() {
        return R.layout.fragment_invite;
    }

    @Override
    public void init() {
        // Created in init because bindData calls it right after bindView.
        presenter = new InvitePresenterImpl(this);
    }

    @Override
    public void bindView(View rootView) {
        txtTopic = rootView.findViewById(R.id.fragment_invite_txt_topic);
        txtOutline = rootView.findViewById(R.id.fragment_invite_txt_outline);
        txtCode = rootView.findViewById(R.id.fragment_invite_txt_code);
        txtTotal = rootView.findViewById(R.id.fragment_invite_txt_total);
        txtToday = rootView.findViewById(R.id.fragment_invite_txt_today);
        txtShareWords = rootView.findViewById(R.id.fragment_invite_txt_share_words);
        txtLink = rootView.findViewById(R.id.fragment_invite_txt_link);
        txtRules = rootView.findViewById(R.id.fragment_invite_txt_rules);
        btnInvite = rootView.findViewById(R.id.fragment_invite_btn_invite);
    }

    @Override
    public void bindData() {
        // Both handlers read content, so they assume the content answer has already arrived.
        btnInvite.setOnClickListener(v -> share());
        txtRules.setOnClickListener(v -> showRules());
        presenter.getInviteFriendContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the first count request comes after the content
        // request, and another one is sent each time the tab returns to the front.
        presenter.getInviteFriendCount();
    }

    /** Offers the share words and the link to the apps of the system share sheet. */
    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The topic becomes the subject, and the text joins the share words and the link with a
        // newline, so words "Join" and link "u" give "Join\nu".
        send.putExtra(Intent.EXTRA_SUBJECT, content.topic);
        send.putExtra(Intent.EXTRA_TEXT, content.shareWords + "\n" + content.url);
        // createChooser shows the system picker every time instead of a saved default app.
        startActivity(Intent.createChooser(send, getString(R.string.invite_share_title)));
    }

    private void showRules() {
        // Title and message switch to the limit variants together when reachFriendsLimit is true,
        // matching the rules label set when the content arrived.
        new AlertDialog.Builder(requireContext())
                .setTitle(content.reachFriendsLimit ? content.rulesTopicLimit : content.rulesTopic)
                .setMessage(content.reachFriendsLimit ? content.rulesDetailLimit : content.rulesDetail)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void getInviteFriendCount(int totalFriends, int todayFriends) {
        // A count answer after onDestroyView is dropped, because the text views belong to the
        // destroyed layout.
        if (!destroy) {
            txtTotal.setText(String.valueOf(totalFriends));
            txtToday.setText(String.valueOf(todayFriends));
        }
    }

    @Override
    public void getInviteFriendCountErr(int code) {
        if (!destroy) {
            // The error code is not shown; every failure gives the same network message.
            showLongToast(R.string.common_network_error);
        }
    }

    @Override
    public void getInviteFriendCountException(String message, Throwable t) {
        if (!destroy) {
            showLongToast(R.string.common_network_error);
        }
    }

    @Override
    public void getInviteFriendContent(InviteFriendContentData data) {
        if (destroy) {
            return;
        }
        // Stored before the views are filled, so share and showRules read the same data that is
        // displayed.
        content = data;
        txtTopic.setText(data.topic);
        txtOutline.setText(data.outline);
        txtCode.setText(data.code);
        txtShareWords.setText(data.shareWords);
        txtLink.setText(data.url);
        // Shows the rules topic, or the limit topic once reachFriendsLimit is set.
        txtRules.setText(data.reachFriendsLimit ? data.rulesTopicLimit : data.rulesTopic);
        btnInvite.setEnabled(true);
        txtRules.setEnabled(true);
    }

    @Override
    public void getInviteFriendContentErr(int code) {
        if (!destroy) {
            showLongToast(R.string.common_network_error);
        }
    }

    @Override
    public void getInviteFriendContentException(String message, Throwable t) {
        if (!destroy) {
            showLongToast(R.string.common_network_error);
        }
    }
}
