/*
 * Lists the two ways players can be identified: by username or UUID.
 */
package me.Weldedex.essentialsHomeWipe;

enum PlayerIdentification {
    USERNAME, UUID
}
