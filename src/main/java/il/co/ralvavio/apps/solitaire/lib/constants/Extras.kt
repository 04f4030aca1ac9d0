/*
 * Declares a string key constant for carrying a help string ID.
 */
package il.co.ralvavio.apps.solitaire.lib.constants

const val EXTRA_HELP_STRING_ID = "extra_help_string_id"
