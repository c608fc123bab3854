/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package remove.watermark.watermarkremove.billing;

public interface BillingMarker{
}
