package vn.com.mimenix.clipvn.object;

import java.io.Serializable;

/** A game coin recharge handed to the billing screen. */
public class SDKRecharseCoinObject implements Serializable {
    private String extGame = "";

    public String getExtGame() {
        return extGame;
    }
}
