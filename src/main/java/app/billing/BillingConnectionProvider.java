/*
 * Supplies a BillingHelper to code that needs billing access.
 */
package app.billing;

public interface BillingConnectionProvider {

	public BillingHelper getConnection();
}
