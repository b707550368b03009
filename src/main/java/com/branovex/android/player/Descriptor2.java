package com.branovex.android.player;

public class Descriptor2 {
}
