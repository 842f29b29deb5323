/*
 * A ClassCastException subtype whose message is always fixed, about a null cast to VH.
 */
package app.cast

class NullCastException : ClassCastException("null cannot be cast to non-null type VH")
