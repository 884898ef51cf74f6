package com.fenrazo.gugulife.dialog;

/**
 * The add-to-cart dialog of the self-run product page. SelfActivity only declares a field of this
 * type and never builds it (the spec picker AddShopCarActivity does the adding), so it has no
 * members.
 */
public class AddCartDialog {
}
