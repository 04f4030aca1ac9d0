/*
 * Declares an integer constant that identifies the hearts counter type.
 */
package il.co.ralvavio.apps.solitaire.lib.constants

const val COUNTER_TYPE_HEARTS = 1
