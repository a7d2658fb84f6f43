<?xml version="1.0"?>
<!-- The element's configuration report as plain HTML tables: the XML that the report generators
     write (AbstractReportGenerator.createReportFile) and the bug report's NodeInformation.xml
     (NEInformationModule): Title, Generated, and in Ne the Label, Ip, the alarm list
     (AlarmList/row/cell, named by the cell's name) and the licences (Licenses/row). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>

  <xsl:template match="/ConfigurationReport">
    <html>
      <head><title><xsl:value-of select="Title"/></title></head>
      <body>
        <h1><xsl:value-of select="Title"/></h1>
        <p><xsl:value-of select="Generated"/></p>
        <table border="1">
          <tr><th>Label</th><td><xsl:value-of select="Ne/Label"/></td></tr>
          <tr><th>Ip</th><td><xsl:value-of select="Ne/Ip"/></td></tr>
        </table>
        <xsl:apply-templates select="Ne/AlarmList | Ne/Licenses"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="AlarmList">
    <h2>AlarmList</h2>
    <table border="1">
      <tr><xsl:for-each select="row[1]/cell"><th><xsl:value-of select="@name"/></th></xsl:for-each></tr>
      <xsl:for-each select="row">
        <xsl:variable name="row" select="."/>
        <tr><xsl:for-each select="../row[1]/cell"><td><xsl:value-of select="$row/cell[@name = current()/@name]"/></td></xsl:for-each></tr>
      </xsl:for-each>
    </table>
  </xsl:template>

  <xsl:template match="Licenses">
    <h2>Licenses</h2>
    <table border="1">
      <tr><th>Number</th><th>Prodname</th><th>Installed</th><th>Used</th><th>Status</th></tr>
      <xsl:for-each select="row">
        <tr>
          <td><xsl:value-of select="Number"/></td>
          <td><xsl:value-of select="Prodname"/></td>
          <td><xsl:value-of select="Installed"/></td>
          <td><xsl:value-of select="Used"/></td>
          <td><xsl:value-of select="Status"/></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
