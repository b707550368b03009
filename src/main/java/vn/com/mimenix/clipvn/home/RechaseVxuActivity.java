/*
 * Hosts the Vxu recharge screen. On creation it hides the fake back button and sets the title logo
 * from the shared AppState account type. It then asks HomeConstants.requestBalance for the
 * balance; the callback either stores it on the signed-in account and shows VxuRechargeFragment,
 * or shows a re-login message and closes. On resume, the AppState needsReload flag rebuilds the
 * fragment.
 */
package vn.com.mimenix.clipvn.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.object.VegaIDGetBalanceListener;
import vn.com.mimenix.clipvn.screen.VxuRechargeFragment;

public class RechaseVxuActivity extends NativeActivityBase {
    @Override
    protected Intent getRestartIntent() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fakeBackButton.setVisibility(View.GONE);
        // An account type with no matching branch leaves titleImage as it already is.
        if(AppState.getInstance().accountType == HomeConstants.AccountType.VEGAID){
            titleImage.setImageResource(R.drawable.vegaid);
        }else if(AppState.getInstance().accountType == HomeConstants.AccountType.VEGAGAME){
            titleImage.setImageResource(R.drawable.logo_game);
        }else if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
            titleImage.setImageResource(R.drawable.zenid);
        }else if (AppState.getInstance().accountType == HomeConstants.AccountType.GABAID) {
            titleImage.setImageResource(R.drawable.gaba);
        }

        HomeConstants.requestBalance(new VegaIDGetBalanceListener() {
            @Override
            public void onResult(int code, String message, int balance) {
                // The balance is written onto the account before the fragment is created, so it is
                // already in place when VxuRechargeFragment is built.
                if(AppState.getInstance().vegaIdAccount != null){
                    AppState.getInstance().vegaIdAccount.mTotal_Pay = balance;
                    replaceFragmentWithHome(new VxuRechargeFragment(),null);
                }else {
                    showToast("Bạn vui lòng đăng nhập lại để thực hiện chức năng này");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is only read here, so a fresh VxuRechargeFragment replaces the current one on
        // every resume while it stays set.
        if(AppState.getInstance().needsReload){
            replaceFragmentWithHome(new VxuRechargeFragment(),null);
        }
    }
}
