/**
 * Annotates the org.apache.hadoop package with build metadata: version, revision, building user,
 * build date, source location and a source checksum.
 */
@HadoopVersionAnnotation(version = "0.20.2-cdh3u3", revision = "03b655719d13929bd68bb2c2f9cee615b389cea9", user = "jenkins", date = "Thu Jan 26 13:35:24 PST 2012", url = "file:///var/lib/jenkins/workspace/CDH3u3-RC-CentOS-Hadoop-Tarball/hadoop20/hadoop-0.20.2-cdh3u3", srcChecksum = "c3d22db593014a983316199a3b423da3")
package org.apache.hadoop;
