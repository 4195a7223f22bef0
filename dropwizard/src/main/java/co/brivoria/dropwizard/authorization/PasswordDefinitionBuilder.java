/*
 * Empty class: it declares no fields or methods of its own.
 */
package co.brivoria.dropwizard.authorization;

public class PasswordDefinitionBuilder {
}
