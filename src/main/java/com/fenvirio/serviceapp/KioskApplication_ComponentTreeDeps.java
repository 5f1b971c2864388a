/*
 * Empty final class with no fields, methods or behavior.
 */
package com.fenvirio.serviceapp;

public final class KioskApplication_ComponentTreeDeps {
}
