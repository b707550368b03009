package vn.com.mimenix.clipvn.screen;

/** Recharge of a ZenID account's balance: the card recharge, on the ZenID billing host. */
public class ZenRechargeFragment extends VxuRechargeFragment {
}
