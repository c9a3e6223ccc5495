package br.com.lanvoria.flix;

/**
 * Shows the update page at the url it is given, as PlayerWeb does.
 */
public class UpdateIt extends PlayerWeb {
}
