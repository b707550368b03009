package vn.com.mimenix.clipvn.screen;

/** Payment of a game package: the package payment, for the game's amount. */
public class GamePayPackageFragment extends PayPackageFragment {
}
