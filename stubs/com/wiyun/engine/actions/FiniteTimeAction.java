package com.wiyun.engine.actions;

/** Stand-in for the WiEngine action that ends (draws nothing). */
public class FiniteTimeAction extends Action {
}
