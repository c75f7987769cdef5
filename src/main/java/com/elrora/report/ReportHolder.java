package com.elrora.report;

/** Type of SessionReporter's unused session holder field. */
final class ReportHolder {
}
