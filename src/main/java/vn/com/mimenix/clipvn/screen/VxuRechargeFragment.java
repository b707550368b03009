package vn.com.mimenix.clipvn.screen;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.adapter.ItemAdapter;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.customview.CustomLinearLayoutManager;
import vn.com.mimenix.clipvn.object.PaywayObject;
import vn.com.mimenix.clipvn.object.VegaObjectBase;

/**
 * Recharges the account's balance with a phone card: the balance, then the card form (card type,
 * serial), which sends the top-up. The billing screen's "nạp vxu" and the account screen's billing tab.
 */
public class VxuRechargeFragment extends NativeFragmentBase {

    @Override
    protected int getLayoutId() {
        return R.layout.native_fragment_payway;
    }

    @Override
    protected void initViews() {
        ArrayList<VegaObjectBase> items = new ArrayList<>();
        int balance = AppState.getInstance().vegaIdAccount != null ? AppState.getInstance().vegaIdAccount.mTotal_Pay : 0;
        PaywayObject header = new PaywayObject(getString(R.string.recharge_title_clipvn), "0", String.valueOf(balance));
        header.setViewType(R.string.type_header_item_payway);
        items.add(header);
        PaywayObject card = new PaywayObject();
        card.setViewType(R.string.type_pay_by_card);
        items.add(card);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.listMenu);
        list.setLayoutManager(new CustomLinearLayoutManager(getFragmentContext()));
        list.setAdapter(new ItemAdapter<PaywayObject>(getFragmentContext(), items));
    }
}
