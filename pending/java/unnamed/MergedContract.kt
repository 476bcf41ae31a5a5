/*
 * Joins FirstContract and SecondContract into one interface, adding no members.
 */
package unnamed

interface MergedContract : FirstContract, SecondContract
