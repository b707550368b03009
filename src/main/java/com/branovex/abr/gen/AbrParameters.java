package com.branovex.abr.gen;

/**
 * Settings of an AbrAlgorithm: minDurationQualityIncreaseMs (buffer needed before switching up)
 * and maxDurationQualityDecreaseMs (buffer below which switching down is allowed).
 */
public class AbrParameters extends Parameters {
}
