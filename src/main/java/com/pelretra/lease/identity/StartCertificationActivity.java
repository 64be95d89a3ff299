package com.pelretra.lease.identity;

/**
 * The face check step RealNameAuthActivity opens in builds other than com.pelretra.lfdx; it takes
 * the same extras and runs the same check as StartPhotoActivity.
 */
public class StartCertificationActivity extends StartPhotoActivity {
}
