package com.change_vision.judebiz.view;

/**
 * A view of the product's API that ViewFactory.createJudeView names; this version makes none.
 */
public interface JudeView {
}
