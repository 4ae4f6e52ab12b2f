package com.ralvitia.numero;

/**
 * Holder class with no fields or methods.
 */
class SlidingPageFragment$GameDataHolder {
}
