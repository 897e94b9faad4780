/*
 * The same card-number and password form as CardRechargeFragment, from the same layout, but with
 * the card tip hidden and the flow tip shown. On submit it reads both fields and hands them to the
 * host activity through RechargeSubmitListener.
 */
package com.valrotec.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimi8127.R;

/**
 * 充值卡卡号输入界面
 *
 */
public final class RechargeFragment extends Fragment implements View.OnClickListener {
    private EditText cardNumberInput;
    private EditText cardPwdInput;
    private Button submitButton;

    private String cardNumber = null;
    private String cardPwd = null;
    private TextView tipText;
	private LinearLayout flowTipLayout;

    public RechargeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_rechager,container, false);

        // The layout holds both tips; this screen switches them so only the flow-recharge tip is
        // visible.
        tipText = (TextView) contentView.findViewById(R.id.id_tv_card_tip);
        tipText.setVisibility(View.GONE);

		flowTipLayout = (LinearLayout) contentView.findViewById(R.id.id_ly_flow_tip);
		flowTipLayout.setVisibility(View.VISIBLE);

        cardNumberInput = (EditText) contentView.findViewById(R.id.id_et_card_number);
        cardPwdInput = (EditText) contentView.findViewById(R.id.id_et_card_pwd);

        submitButton = (Button) contentView.findViewById(R.id.id_bt_recharge);
        submitButton.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Values go out as typed, empty strings included. If the activity does not implement
        // RechargeSubmitListener, the click is ignored.
        this.cardNumber = this.cardNumberInput.getText().toString();
        this.cardPwd = this.cardPwdInput.getText().toString();

        if (getActivity() instanceof RechargeSubmitListener) {
            ((RechargeSubmitListener) getActivity()).onRechargeSubmit(this.cardNumber, this.cardPwd);
        }
    }

}
