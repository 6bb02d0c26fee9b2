/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.comm.constants;

/**
 * Its presence tells that the SDK's classes can be loaded by name.
 */
public class CustomPkgConstants {
}
