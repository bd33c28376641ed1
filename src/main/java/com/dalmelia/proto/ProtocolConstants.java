/*
 * Declares no members and cannot be instantiated, because its only constructor is private.
 */
package com.dalmelia.proto;

public final class ProtocolConstants {
  private ProtocolConstants() {
  }
}
