package com.elrora.report;

/** The lock guarding the stored online settings while they are replaced. */
final class ConfigLock {
}
