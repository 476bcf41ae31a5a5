/*
 * Holds typed references to the views of a phone-login layout whose root is a ConstraintLayout.
 * The static bind method looks up each required child of a given root in a fixed order and stops
 * at the first one that is absent. It then throws a NullPointerException naming that view's
 * resource. Only when every lookup succeeds does it pass all the views to the constructor. The
 * fields are final and nothing here changes them after construction.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import cn.melbezo.frodo.widget.common.SafeFontTextView;
import cn.xiaochuankeji.zuiyouLite.ui.login.widget.LoginButtonNew;

import com.garnenix.us.maga.ui.auth.account.VerificationCodeView;
import com.garnenix.us.maga.ui.widget.PaddingCheckBox;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class PhoneLoginBinding {
    /**
     * The same object bind received, cast to ConstraintLayout; getRoot hands it back.
     */
    public final ConstraintLayout rootView;

    public final TextView alreadyVerified;

    /**
     * The Above and Below checkbox, hint and container fields come in pairs, and bind requires
     * both members of every pair to exist.
     */
    public final PaddingCheckBox bindProtocolCheckboxAbove;

    public final PaddingCheckBox bindProtocolCheckboxBelow;

    public final TextView bindProtocolHintAbove;

    public final TextView bindProtocolHintBelow;

    public final EditText editPassword;

    public final EditText editPhoneNum;

    public final LinearLayout editPhoneNumLayout;

    public final TextView forgetPassword;

    public final SafeFontTextView getVerificationCodeHint;

    public final LoginButtonNew getVerifyCode;

    public final SafeFontTextView loginDescTv;

    public final TextView loginMethodChange;

    public final ImageView loginMethodChangeIcon;

    public final LinearLayout phoneLoginTitleContainer;

    public final TextView phoneNum;

    /**
     * Barrier and Group are ConstraintLayout helper views, held here like the other views and just
     * as required by bind.
     */
    public final Barrier phoneNumBarrier;

    public final FrameLayout protocolViewAbove;

    public final Barrier protocolViewBarrier;

    public final FrameLayout protocolViewBelow;

    public final TextView regionCode;

    public final Group remoteLoginVerificationGroup;

    public final TextView remoteLoginVerificationHint;

    public final TextView sendAgain;

    public final VerificationCodeView verificationCode;

    /**
     * Stores the given references without any null or type checks, so code that calls it directly
     * rather than through bind must supply every view itself.
     */
    public PhoneLoginBinding(ConstraintLayout rootView, TextView alreadyVerified,
            PaddingCheckBox bindProtocolCheckboxAbove,
            PaddingCheckBox bindProtocolCheckboxBelow, TextView bindProtocolHintAbove,
            TextView bindProtocolHintBelow, EditText editPassword,
            EditText editPhoneNum, LinearLayout editPhoneNumLayout,
            TextView forgetPassword, SafeFontTextView getVerificationCodeHint,
            LoginButtonNew getVerifyCode, SafeFontTextView loginDescTv,
            TextView loginMethodChange, ImageView loginMethodChangeIcon,
            LinearLayout phoneLoginTitleContainer, TextView phoneNum,
            Barrier phoneNumBarrier, FrameLayout protocolViewAbove,
            Barrier protocolViewBarrier, FrameLayout protocolViewBelow,
            TextView regionCode, Group remoteLoginVerificationGroup,
            TextView remoteLoginVerificationHint, TextView sendAgain,
            VerificationCodeView verificationCode) {
        this.rootView = rootView;
        this.alreadyVerified = alreadyVerified;
        this.bindProtocolCheckboxAbove = bindProtocolCheckboxAbove;
        this.bindProtocolCheckboxBelow = bindProtocolCheckboxBelow;
        this.bindProtocolHintAbove = bindProtocolHintAbove;
        this.bindProtocolHintBelow = bindProtocolHintBelow;
        this.editPassword = editPassword;
        this.editPhoneNum = editPhoneNum;
        this.editPhoneNumLayout = editPhoneNumLayout;
        this.forgetPassword = forgetPassword;
        this.getVerificationCodeHint = getVerificationCodeHint;
        this.getVerifyCode = getVerifyCode;
        this.loginDescTv = loginDescTv;
        this.loginMethodChange = loginMethodChange;
        this.loginMethodChangeIcon = loginMethodChangeIcon;
        this.phoneLoginTitleContainer = phoneLoginTitleContainer;
        this.phoneNum = phoneNum;
        this.phoneNumBarrier = phoneNumBarrier;
        this.protocolViewAbove = protocolViewAbove;
        this.protocolViewBarrier = protocolViewBarrier;
        this.protocolViewBelow = protocolViewBelow;
        this.regionCode = regionCode;
        this.remoteLoginVerificationGroup = remoteLoginVerificationGroup;
        this.remoteLoginVerificationHint = remoteLoginVerificationHint;
        this.sendAgain = sendAgain;
        this.verificationCode = verificationCode;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Expects the inflated layout's root. ViewBindings.findChildViewById searches the views below
     * rootView and does not match rootView itself, so each id must belong to a descendant.
     */
    public static PhoneLoginBinding bind(View rootView) {
        // Declared outside the nested checks so that, when the chain stops early, the throw at the
        // end still holds the id that was looked up last.
        int id;
        id = R.id.already_verified;
        // This is the first of 25 required lookups. Each later lookup runs only if every earlier
        // one found a view, so a missing view here is the one reported even when later views are
        // missing too.
        TextView alreadyVerified = ViewBindings.findChildViewById(rootView, id);
        if (alreadyVerified != null) {
            id = R.id.bind_protocol_checkbox_above;
            // The result type is inferred from the variable. A view with this id that is not a
            // PaddingCheckBox therefore fails with ClassCastException at this assignment instead
            // of taking the null branch.
            PaddingCheckBox bindProtocolCheckboxAbove = ViewBindings.findChildViewById(rootView, id);
            if (bindProtocolCheckboxAbove != null) {
                id = R.id.bind_protocol_checkbox_below;
                PaddingCheckBox bindProtocolCheckboxBelow = ViewBindings.findChildViewById(rootView, id);
                if (bindProtocolCheckboxBelow != null) {
                    id = R.id.bind_protocol_hint_above;
                    TextView bindProtocolHintAbove = ViewBindings.findChildViewById(rootView, id);
                    if (bindProtocolHintAbove != null) {
                        id = R.id.bind_protocol_hint_below;
                        TextView bindProtocolHintBelow = ViewBindings.findChildViewById(rootView, id);
                        if (bindProtocolHintBelow != null) {
                            id = R.id.edit_password;
                            // The view only has to exist and be an EditText; bind reads none of
                            // its content.
                            EditText editPassword = ViewBindings.findChildViewById(rootView, id);
                            if (editPassword != null) {
                                id = R.id.edit_phone_num;
                                EditText editPhoneNum = ViewBindings.findChildViewById(rootView, id);
                                if (editPhoneNum != null) {
                                    id = R.id.edit_phone_num_layout;
                                    // Layout containers such as this LinearLayout are looked up by
                                    // id and are as mandatory as the input fields.
                                    LinearLayout editPhoneNumLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (editPhoneNumLayout != null) {
                                        id = R.id.forget_password;
                                        TextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
                                        if (forgetPassword != null) {
                                            id = R.id.get_verification_code_hint;
                                            // SafeFontTextView is an app class, so the inferred
                                            // cast needs the found view to be an instance of it or
                                            // of a subclass.
                                            SafeFontTextView getVerificationCodeHint = ViewBindings.findChildViewById(rootView, id);
                                            if (getVerificationCodeHint != null) {
                                                id = R.id.get_verify_code;
                                                // The same type rule applies to LoginButtonNew; a
                                                // plain button carrying this id would throw
                                                // ClassCastException, not fall through to the
                                                // missing-view error.
                                                LoginButtonNew getVerifyCode = ViewBindings.findChildViewById(rootView, id);
                                                if (getVerifyCode != null) {
                                                    id = R.id.login_desc_tv;
                                                    SafeFontTextView loginDescTv = ViewBindings.findChildViewById(rootView, id);
                                                    if (loginDescTv != null) {
                                                        id = R.id.login_method_change;
                                                        TextView loginMethodChange = ViewBindings.findChildViewById(rootView, id);
                                                        if (loginMethodChange != null) {
                                                            id = R.id.login_method_change_icon;
                                                            ImageView loginMethodChangeIcon = ViewBindings.findChildViewById(rootView, id);
                                                            if (loginMethodChangeIcon != null) {
                                                                id = R.id.phone_login_title_container;
                                                                LinearLayout phoneLoginTitleContainer = ViewBindings.findChildViewById(rootView, id);
                                                                if (phoneLoginTitleContainer != null) {
                                                                    id = R.id.phone_num;
                                                                    TextView phoneNum = ViewBindings.findChildViewById(rootView, id);
                                                                    if (phoneNum != null) {
                                                                        id = R.id.phone_num_barrier;
                                                                        // Barrier lookups go through the same descendant
                                                                        // search, so a barrier declared in this layout is
                                                                        // found like any other child.
                                                                        Barrier phoneNumBarrier = ViewBindings.findChildViewById(rootView, id);
                                                                        if (phoneNumBarrier != null) {
                                                                            id = R.id.protocol_view_above;
                                                                            // The first of the two FrameLayout containers; the
                                                                            // matching below container is looked up two steps
                                                                            // later, after the barrier between them.
                                                                            FrameLayout protocolViewAbove = ViewBindings.findChildViewById(rootView, id);
                                                                            if (protocolViewAbove != null) {
                                                                                id = R.id.protocol_view_barrier;
                                                                                Barrier protocolViewBarrier = ViewBindings.findChildViewById(rootView, id);
                                                                                if (protocolViewBarrier != null) {
                                                                                    id = R.id.protocol_view_below;
                                                                                    FrameLayout protocolViewBelow = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (protocolViewBelow != null) {
                                                                                        id = R.id.region_code;
                                                                                        TextView regionCode = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (regionCode != null) {
                                                                                            id = R.id.remote_login_verification_group;
                                                                                            // A Group with this id must exist even though it
                                                                                            // only groups other views, or binding fails here.
                                                                                            Group remoteLoginVerificationGroup = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (remoteLoginVerificationGroup != null) {
                                                                                                id = R.id.remote_login_verification_hint;
                                                                                                TextView remoteLoginVerificationHint = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (remoteLoginVerificationHint != null) {
                                                                                                    id = R.id.send_again;
                                                                                                    TextView sendAgain = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (sendAgain != null) {
                                                                                                        id = R.id.verification_code;
                                                                                                        // This is the last lookup. VerificationCodeView
                                                                                                        // follows the same inferred-cast rule as the other
                                                                                                        // app classes.
                                                                                                        VerificationCodeView verificationCode = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (verificationCode != null) {
                                                                                                            // Reached only when all 25 lookups returned views.
                                                                                                            // The cast of rootView to ConstraintLayout happens
                                                                                                            // only here, after every search.
                                                                                                            return new PhoneLoginBinding((ConstraintLayout) rootView, alreadyVerified,
                                                                                                                    bindProtocolCheckboxAbove, bindProtocolCheckboxBelow,
                                                                                                                    bindProtocolHintAbove, bindProtocolHintBelow, editPassword,
                                                                                                                    editPhoneNum, editPhoneNumLayout, forgetPassword,
                                                                                                                    getVerificationCodeHint, getVerifyCode, loginDescTv,
                                                                                                                    loginMethodChange, loginMethodChangeIcon, phoneLoginTitleContainer,
                                                                                                                    phoneNum, phoneNumBarrier, protocolViewAbove, protocolViewBarrier,
                                                                                                                    protocolViewBelow, regionCode, remoteLoginVerificationGroup,
                                                                                                                    remoteLoginVerificationHint, sendAgain, verificationCode);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after the first lookup that returned null. For example, if the layout lacks
        // edit_password, the first six lookups run and id still holds R.id.edit_password.
        // getResourceName then gives its full name in package:id/edit_password form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view ends binding with this exception; no partly filled binding is
        // ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
