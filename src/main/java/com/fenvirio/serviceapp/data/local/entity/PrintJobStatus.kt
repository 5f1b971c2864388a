/*
 * Queue states, stored by name and matched as text in the queries.
 */
package com.fenvirio.serviceapp.data.local.entity

enum class PrintJobStatus { PENDING, PRINTING, DONE, FAILED }
