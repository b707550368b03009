package com.branovex.android.player.exceptions;

public final class RendererExceptions {
}
