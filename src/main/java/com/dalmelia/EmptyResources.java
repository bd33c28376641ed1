package com.dalmelia;

/**
 * Resource holder class without any entries.
 */
public final class EmptyResources {

}
