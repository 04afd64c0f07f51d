/*
 * Empty final class with no fields, constructors or methods declared.
 */
package com.neusoft.niox.presentation;

public final class NioxApplication_ComponentTreeDeps {
}
