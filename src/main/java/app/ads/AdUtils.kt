/*
 * Has no members, and the private constructor blocks creating any instance.
 */
package app.ads

class AdUtils private constructor()
