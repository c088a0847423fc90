package com.hg.game;

/**
 * A product the game sells, handed by GameHelper.BuyProduct to HGMainActivity.Pay.
 */
public class Product {
}
