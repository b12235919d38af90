/*
 * Bottom popup for writing a comment on a moment, optionally as a reply to an existing comment.
 * show() opens it with the soft keyboard up, and the action button sends the text to the server.
 * On success, the dialog builds a local ReplyVO and fills its author fields from the user stored
 * in the local database. It then dismisses itself and posts the new reply on EventBus.
 */
package com.mellenor.sport.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.CommentRO;
import com.mellenor.sport.bean.response.MomentVO;
import com.mellenor.sport.bean.response.ReplyVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.mellenor.sport.web.WebObserver;

import androidx.annotation.NonNull;

import rx.RxSchedulers;

import java.util.Date;

import event.ConfigEvent;

import app.api.ApiService;

import org.greenrobot.eventbus.EventBus;

import watcher.TextWatcherAdapter;

@SuppressLint("ViewConstructor")
public class ReplyInputDialog extends BottomPopupView {
    private final MomentVO moment;
    /**
     * moment is required. reply is null for a top-level comment and otherwise names the comment
     * being answered.
     */
    private final ReplyVO reply;
    private final ApiService service;
    private EditText input;
    private TextView action;

    /**
     * The constructor is private, so instances come only from show(), which wires the XPopup
     * options.
     */
    private ReplyInputDialog(@NonNull Context context, MomentVO moment, ReplyVO reply) {
        super(context);
        this.moment = moment;
        this.reply = reply;
        service = ApiClient.getInstance().create(ApiService.class);
    }

    private void onActionClick(View view) {
        sendReply();
    }

    private void sendReply() {
        // The text is captured here, so onSuccess uses the value that was sent even if the field
        // changes while the request runs.
        String text = input.getText().toString();
        CommentRO ro = new CommentRO(moment.getId(), text);
        // For a reply, the request also carries the target comment's id, author id and nickname.
        if (reply != null) {
            ro.setReply(reply.getId(), reply.getCommentUserId(), reply.getCommentNick());
        }
        service.setComment(ro)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Long>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(ReplyInputDialog.this.getContext(), msg);
                    }

                    @Override
                    public void onSuccess(Long commentId, Date date) {
                        input.setText("");
                        input.clearFocus();
                        ReplyVO vo = new ReplyVO();
                        vo.setId(commentId);
                        vo.setMomentId(moment.getId());
                        vo.setComment(text);
                        vo.setCreatedTime(System.currentTimeMillis() - 1000);
                        // The reply fields are copied from the target comment, including its
                        // author's avatar, which the request itself does not send.
                        if (reply != null) {
                            vo.setReplyCommentId(reply.getId());
                            vo.setReplyUserId(reply.getCommentUserId());
                            vo.setReplyNick(reply.getCommentNick());
                            vo.setReplyHead(reply.getCommentHead());
                        }
                        // The author fields come from the locally stored user, not from the server
                        // response. doFinally dismisses the popup whether this lookup succeeds or
                        // fails.
                        DatabaseUtils.userDao().getUser()
                                .compose(RxSchedulers.ioToMain())
                                .doFinally(ReplyInputDialog.this::dismiss)
                                .subscribe(new WebObserver<User>() {
                                    @Override
                                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull User user) {
                                        vo.setCommentUserId(user.getUid());
                                        vo.setCommentHead(user.getAvatar());
                                        vo.setCommentNick(user.getNickname());
                                        // The event is posted through this view's dismissWith()
                                        // call rather than directly inside the database callback.
                                        ReplyInputDialog.this.dismissWith(() -> postEvent(vo));
                                    }

                                    private static void postEvent(ReplyVO moment) {
                                        EventBus.getDefault().post(new ConfigEvent(310, moment));
                                    }
                                });
                    }
                });
    }

    /**
     * isDestroyOnDismiss(true) releases the popup after it closes, so each call builds a fresh
     * instance.
     */
    public static void show(@NonNull Context context, @NonNull MomentVO moment, ReplyVO reply) {
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .isDestroyOnDismiss(true)
                .asCustom(new ReplyInputDialog(context, moment, reply))
                .show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        input = findViewById(R.id.input);
        action = findViewById(R.id.action);
        if (reply != null) {
            // When replying, the hint is formatted with the target author's nickname.
            String hint = String.format(getContext().getString(R.string.moment_reply_input_hint_one), reply.getCommentNick());
            input.setHint(hint);
        }
        // The send action is hidden whenever the input becomes empty and shown as soon as it holds
        // any text.
        input.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@NonNull Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    action.setVisibility(GONE);
                } else {
                    action.setVisibility(VISIBLE);
                }
            }
        });
        action.setOnClickListener(this::onActionClick);
    }

    @Override
    public int getImplLayoutId() {
        // The layout must contain views with the ids input and action, which onCreate() looks up.
        return R.layout.dialog_reply_input;
    }
}
