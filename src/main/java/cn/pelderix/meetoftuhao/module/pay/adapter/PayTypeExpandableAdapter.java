/*
 * Drives an animated expandable list of payment methods. Each PayTypeGroup is a header row, and
 * its children are input forms: either bank-card details, or a card number and password. Raw type
 * codes 1 and 2 on groups and children are mapped to the view-type indexes 0 and 1, which choose
 * the layouts. Pressing a form's commit button reads its fields and runs the matching validate
 * method, then posts to the shared Handler: a BankCard with what 114, a RechangeCard with what
 * 115, or the first error message with what 444. Headers of the second group type rotate an arrow
 * when their expansion state changes.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.model.PayTypeGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;

import java.util.List;

public class PayTypeExpandableAdapter extends AnimatedExpandableListView.AnimatedBaseExpandableAdapter {
    /**
     * View-type indexes returned by getRealChildType: raw child type 1 maps to childBankCardType
     * and raw type 2 maps to childRechangeCardType.
     */
    private final int childBankCardType = 0;
    private final int childRechangeCardType = 1;
    private final int childOtherType = 2;

    /**
     * View-type indexes returned by getGroupType. Only groupSecondType changes how a header is
     * bound, by enabling the arrow animation.
     */
    private final int groupFirstType = 0;
    private final int groupSecondType = 1;
    private final int groupOtherType = 2;

    private Context context;
    private List<PayTypeGroup> groups;
    /**
     * Receives every message this adapter posts, both form results and validation errors.
     */
    private Handler handler;

    private boolean checked = false;

    public PayTypeExpandableAdapter(Context context, List<PayTypeGroup> groups,
                                    Handler handler) {
        this.context = context;
        this.groups = groups;
        this.handler = handler;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Reads the size of the group's children list directly, so each group must carry a
        // non-null children list.
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Types other than 1 and 2 are passed through unchanged
        int type = groups.get(groupPosition).type;
        // Raw 1 becomes view type 0 and raw 2 becomes view type 1, the two types declared by
        // getGroupTypeCount. For example, a raw type 2 group reports groupSecondType and is the
        // only kind whose arrow animates.
        if (type == 1) {
            type = groupFirstType;
        } else if (type == 2) {
            type = groupSecondType;
        }
        return type;
    }

    @Override
    public int getRealChildType(int groupPosition, int childPosition) {
        // Types other than 1 and 2 are passed through unchanged
        int type = groups.get(groupPosition).children.get(childPosition).type;
        if (type == 1) {
            type = childBankCardType;
        } else if (type == 2) {
            type = childRechangeCardType;
        }
        return type;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getRealChildTypeCount() {
        // The two child view types stand for the bank-card form and the card-and-password form,
        // which use different layouts and holders.
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        PayTypeHeaderHolder holder;
        // All groups share one header layout, and the holder in the tag saves repeated
        // findViewById calls on recycled headers.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_header, null);
            holder = new PayTypeHeaderHolder();
            holder.payTypeImg = (ImageView) convertView.findViewById(R.id.header_pay_type_img);
            holder.payTypeText = (TextView) convertView.findViewById(R.id.header_pay_type_tx);
            holder.payTypeTipsText = (TextView) convertView.findViewById(R.id.header_pay_type_tips_tv);
            holder.payTypeArrow = (ImageView) convertView.findViewById(R.id.header_pay_type_arrow_img);
            convertView.setTag(holder);
        } else {
            holder = (PayTypeHeaderHolder) convertView.getTag();
        }
        PayTypeGroup payTypeGroup = (PayTypeGroup) getGroup(groupPosition);
        holder.payTypeText.setText(payTypeGroup.title);
        holder.payTypeImg.setBackgroundResource(payTypeGroup.iconRes);
        // Empty tips hide the tips view entirely rather than leaving a blank line in the header.
        if (!TextUtils.isEmpty(payTypeGroup.tips)) {
            holder.payTypeTipsText.setVisibility(View.VISIBLE);
            holder.payTypeTipsText.setText(payTypeGroup.tips);
        } else {
            holder.payTypeTipsText.setVisibility(View.GONE);
        }
        // getGroupView runs on every rebind, so the arrow's tag records whether the show animation
        // has already played. Expanding with no tag plays arrow_show and sets the tag. Collapsing
        // with a tag plays arrow_hide and clears it. Rebinding in an unchanged state plays
        // nothing.
        if (getGroupType(groupPosition) == groupSecondType) {
            if (isExpanded && holder.payTypeArrow.getTag() == null) {
                holder.payTypeArrow.setTag(new Object());
                animateArrow(holder.payTypeArrow, R.anim.arrow_show);
            } else if (!isExpanded && holder.payTypeArrow.getTag() != null) {
                holder.payTypeArrow.setTag(null);
                animateArrow(holder.payTypeArrow, R.anim.arrow_hide);
            }
        }
        return convertView;
    }

    private void animateArrow(ImageView arrowImg, int anim) {
        Animation rotate = AnimationUtils.loadAnimation(context, anim);
        // setFillAfter keeps the arrow at the animation's final rotation instead of snapping back
        // when the animation ends.
        rotate.setFillAfter(true);
        arrowImg.startAnimation(rotate);
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        // The child type decides which layout to inflate and which holder class to read from a
        // recycled view's tag. This relies on recycled views coming back only for rows of the same
        // type.
        int childType = getRealChildType(groupPosition, childPosition);
        BankCardHolder bankCardHolder = null;
        RechangeCardHolder rechangeCardHolder = null;
        if (convertView == null) {
            switch (childType) {
                case childBankCardType:
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.view_content_bank_card, null);
                    bankCardHolder = new BankCardHolder();
                    bankCardHolder.commitButton = (Button) convertView.findViewById(R.id.content_bank_card_data_commit_btn);
                    bankCardHolder.numEdit = (EditText) convertView.findViewById(R.id.content_bank_card_num_et);
                    bankCardHolder.mobileEdit = (EditText) convertView.findViewById(R.id.content_bank_card_mobile_et);
                    bankCardHolder.idEdit = (EditText) convertView.findViewById(R.id.content_bank_card_id_et);
                    bankCardHolder.nameEdit = (EditText) convertView.findViewById(R.id.content_bank_card_name_et);
                    convertView.setTag(bankCardHolder);
                    break;
                case childRechangeCardType:
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.view_content_rechange_card, null);
                    rechangeCardHolder = new RechangeCardHolder();
                    rechangeCardHolder.commitButton = (Button) convertView.findViewById(R.id.content_rechange_card_data_commit_btn);
                    rechangeCardHolder.numEdit = (EditText) convertView.findViewById(R.id.content_rechange_card_num_et);
                    rechangeCardHolder.passwordEdit = (EditText) convertView.findViewById(R.id.content_rechange_card_password_et);
                    convertView.setTag(rechangeCardHolder);
                    break;
            }
        } else {
            switch (childType) {
                case childBankCardType:
                    bankCardHolder = (BankCardHolder) convertView.getTag();
                    break;
                case childRechangeCardType:
                    rechangeCardHolder = (RechangeCardHolder) convertView.getTag();
                    break;
            }
        }
        // Final copies let the click listeners below capture the holders that belong to this bind.
        final BankCardHolder holder = bankCardHolder;
        final RechangeCardHolder cardHolder = rechangeCardHolder;
        switch (childType) {
            case childBankCardType:
                // Setting a new listener on every bind replaces any earlier one on a recycled
                // button, so a press sends one submission for the fields now in that view.
                bankCardHolder.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String numInput = holder.numEdit.getText().toString();
                        String idInput = holder.idEdit.getText().toString();
                        String nameInput = holder.nameEdit.getText().toString();
                        String mobileInput = holder.mobileEdit.getText().toString();
                        // On failure, validateBankCard has already posted what 444. Only a form
                        // that passes sends the BankCard.
                        if (validateBankCard(numInput, idInput, nameInput, mobileInput)) {
                            BankCard bankCard = new BankCard(numInput, idInput, nameInput, mobileInput);
                            handler.obtainMessage(114, bankCard).sendToTarget();
                        }
                    }
                });
                break;
            case childRechangeCardType:
                rechangeCardHolder.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String numInput = cardHolder.numEdit.getText().toString();
                        String passwordInput = cardHolder.passwordEdit.getText().toString();
                        if (validateRechangeCard(numInput,passwordInput)) {
                            RechangeCard rechangeCard = new RechangeCard(numInput,passwordInput);
                            handler.obtainMessage(115, rechangeCard).sendToTarget();
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Checks run in this order: number empty, number pattern, password empty, password pattern.
     * The first failure sets the single error that gets posted. String.matches requires the whole
     * input to fit the pattern, not just a substring.
     */
    protected boolean validateRechangeCard(String numInput, String passwordInput) {
        String errorMsg = null;
        if (TextUtils.isEmpty(numInput)) {
            errorMsg = StringDecoder.decode("");
        } else if (!numInput.matches(StringDecoder.decode(""))) {
            errorMsg = StringDecoder.decode("");
        } else if (TextUtils.isEmpty(passwordInput)) {
            errorMsg = StringDecoder.decode("");
        } else if (!passwordInput.matches(StringDecoder.decode(""))) {
            errorMsg = StringDecoder.decode("");
        }
        // Returns true only when no check produced a message. On failure, the message goes to the
        // handler as what 444.
        if (!TextUtils.isEmpty(errorMsg)) {
            handler.obtainMessage(444, errorMsg).sendToTarget();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The checks run in a different order from the parameters: card number, then mobile, then id,
     * then name. Each empty check comes before its pattern check, and name has only an empty
     * check. For example, an empty mobile combined with a bad id reports only the mobile error.
     */
    protected boolean validateBankCard(String numInput, String idInput, String nameInput, String mobileInput) {
        String errorMsg = null;
        if (TextUtils.isEmpty(numInput)) {
            errorMsg = StringDecoder.decode("");
        } else if (!numInput.matches(StringDecoder.decode(""))) {
            errorMsg = StringDecoder.decode("");
        } else if (TextUtils.isEmpty(mobileInput)) {
            errorMsg = StringDecoder.decode("");
        } else if (!mobileInput.matches(StringDecoder.decode(""))) {
            errorMsg = StringDecoder.decode("");
        } else if (TextUtils.isEmpty(idInput)) {
            errorMsg = StringDecoder.decode("");
        } else if (!idInput.matches(StringDecoder.decode(""))) {
            errorMsg = StringDecoder.decode("");
        } else if (TextUtils.isEmpty(nameInput)) {
            errorMsg = StringDecoder.decode("");
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            handler.obtainMessage(444, errorMsg).sendToTarget();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are forms, so the rows themselves are not selectable. Input goes through
        // their own EditText and Button widgets.
        return false;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Views of one header row, stored in that row's tag.
     */
    class PayTypeHeaderHolder {
        ImageView payTypeImg;
        TextView payTypeText;
        TextView payTypeTipsText;
        ImageView payTypeArrow;
    }

    /**
     * Views of a bank-card form. The commit listener reads all four EditText values from this
     * holder when pressed.
     */
    class BankCardHolder {
        Button commitButton;
        EditText numEdit;
        EditText idEdit;
        EditText nameEdit;
        EditText mobileEdit;
    }

    /**
     * Views of a card-and-password form, read by its commit listener.
     */
    class RechangeCardHolder {
        Button commitButton;
        EditText numEdit;
        EditText passwordEdit;
    }

}
