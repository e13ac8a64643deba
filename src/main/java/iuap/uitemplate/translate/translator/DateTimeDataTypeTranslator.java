/*
 * A date-time translator with no overrides, so it inherits all parsing and display behaviour from
 * DateDataTypeTranslator unchanged.
 */
package iuap.uitemplate.translate.translator;

public class DateTimeDataTypeTranslator extends DateDataTypeTranslator {

}
